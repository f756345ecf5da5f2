{"Categories":[
{"name":"Roses","thumburl":"https://frames.example/images/bg_roses_1.png","category":"roses","count":4},
{"name":"Tulips","thumburl":"https://frames.example/images/bg_tulips_1.png","category":"tulips","count":3},
{"name":"Lilies","thumburl":"https://frames.example/images/bg_lilies_1.png","category":"lilies","count":10}]}
